/*
 * Keeps one process-wide instance of shared session data: the server session, three parameter
 * lists, the user's rights, the time of the last server contact and a selected card index. Callers
 * get the instance through getInstance and then read or write it with plain getters and setters,
 * which are not synchronized.
 */
package models;

import java.util.ArrayList;
import java.util.Date;

public class GlobalsModel implements Model {

	private Date lastCommunicationWithServer;
	private static GlobalsModel _instance = null; 
	
	private String serverSession; 
	private ModelsArrayList custsParameters;
	private ModelsArrayList cardsParameters;
	private ModelsArrayList cardsPrograms;
	
	private ArrayList<String> m_oUserRights;

    /**
     * Starts at -1 until a setter call changes it. Every other field stays null until it is set.
     */
    private int nCardIndex = -1;

    public int getnCardIndex() {
        return nCardIndex;
    }

    public void setnCardIndex(int nCardIndex) {
        this.nCardIndex = nCardIndex;
    }
	
	//region singleton ---------------------------------------------------------------------------------------------------------------------------
	
	private GlobalsModel() {
		super();
	}
	
	/**
	 * Creates an instance of this object only if it is the first time it
	 * is created.
	 * 
	 * @return GlobalsModel instance
	 */
	public synchronized static GlobalsModel getInstance() {
		// Synchronized so that two threads making the first call at once cannot each create an
		// instance. The instance is held in a static field that nothing here ever clears.
		_instance = (_instance == null) ? new GlobalsModel() : _instance;
		return _instance;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning always throws, so clone can never produce a second instance.
		throw new CloneNotSupportedException();
	}
	
	//endregion singleton ---------------------------------------------------------------------------------------------------------------------------

	
	public String getServerSession() {
		return serverSession;
	}

	public void setServerSession(String serverSession) {
		this.serverSession = serverSession;
	}

	public ModelsArrayList getCustsParameters() {
		return custsParameters;
	}

	public void setCustsParameters(ModelsArrayList custsParameters) {
		this.custsParameters = custsParameters;
	}

	public ModelsArrayList getCardsParameters() {
		return cardsParameters;
	}

	public ModelsArrayList getCardsPrograms() {
		return cardsPrograms;
	}

	public void setCardsParameters(ModelsArrayList cardsParameters) {
		this.cardsParameters = cardsParameters;
	}
	
	public void setCardsPrograms(ModelsArrayList cardsPrograms) {
		this.cardsPrograms = cardsPrograms;
	}

	public Date getLastCommunicationWithServer() {
		return lastCommunicationWithServer;
	}

	public void setLastCommunicationWithServer(Date lastCommunicationWithServer) {
		this.lastCommunicationWithServer = lastCommunicationWithServer;
	}
	
	public void setUserRights(ArrayList<String> oUserRights) {
		
		// Stores the caller's own list, so later changes made to that list show up through
		// getUserRights.
		m_oUserRights = oUserRights;
	}
	
	public ArrayList<String> getUserRights() {
		return m_oUserRights;
	}
	
	
}
