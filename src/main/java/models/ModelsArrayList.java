/*
 * Wraps an ArrayList of Model objects so the whole list can be sent as one Parcelable and walked
 * in a for-each loop.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class ModelsArrayList implements Parcelable, Iterable<Model> {

	/**
	 * Each element must be writable by Parcel.writeList, as the Parcelable models are, or
	 * writeToParcel throws.
	 */
	protected ArrayList<Model> models = new ArrayList<Model>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int arg1) {
		// writeList tags each element with its type, so mixed model kinds survive the round trip.
		out.writeList(models);
	}

	/**
	 * Android looks this up under the name CREATOR to rebuild the list from a parcel.
	 */
	public static final Parcelable.Creator<ModelsArrayList> CREATOR = new Parcelable.Creator<ModelsArrayList>() {
		public ModelsArrayList createFromParcel(Parcel in) {
			ModelsArrayList oList = new ModelsArrayList();
			// readList appends into the fresh empty list, using this class's loader to find
			// element classes by name.
			in.readList(oList.models, ModelsArrayList.class.getClassLoader());
			return oList;
		}

		public ModelsArrayList[] newArray(int size) {
			return new ModelsArrayList[size];
		}
	};

	public int getCount() {
		return this.models.size();
	}

	public Model get(final int index) {
		return this.models.get(index);
	}

	public Object[] toArray() {

		return this.models.toArray();
	}

	public Model remove(final int index) {
		return this.models.remove(index);
	}

	public boolean add(final Model line) {
		return this.models.add(line);
	}

	/**
	 * Replaces the backing list with the caller's own, so later changes through either reference
	 * affect both.
	 */
	public void setModelList(final ArrayList<Model> modelList) {
		this.models = modelList;
	}

	/**
	 * Returns the live backing list itself.
	 */
	public ArrayList<Model> getList() {
		return this.models;
	}

	public void clear() {
		this.models.clear();
	}

	@Override
	public Iterator<Model> iterator() {
		return this.models.iterator();
	}

}
