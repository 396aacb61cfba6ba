/*
 * Parses XML server answers with SAX, collecting the command and status codes, the session,
 * single-value fields and named datasets of columns and rows. Text is gathered in characters
 * between startElement and endElement; endElement then stores it in the matching field and also
 * passes it to each of the four data models. A dataset element opens a Dataset keyed by its name
 * attribute, col elements add columns to the latest dataset, and each rows element collects data
 * values into one row that is added when the rows element closes. Fields are not cleared between
 * calls to parse, and detectEncoding is a static helper that InputStreamToString also calls.
 */
package elleVex;

import databaseConnection.Dataset;
import databaseConnection.DatasetRow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import models.GiftCardDataModel;
import models.GlobalsModel;
import models.IPCDataModel;
import models.IPGDataModel;
import models.PendingOrderDataModel;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLAnswerParser extends DefaultHandler {
	/**
	 * True between a start tag and the next end tag; text after a child's end tag inside its
	 * parent is dropped while this is false.
	 */
	private Boolean inElement;

	public String getStrCurrentDataset() {
		return strCurrentDataset;
	}

	/**
	 * Text gathered for the current element; it is cleared at every start tag.
	 */
	private String strCurrentValue;
	/**
	 * Both codes stay -1 until a command or status element is read.
	 */
	private int nCommand;
	private int nStatus;
	private String strSession;
	private String strErrorMessage;
	/**
	 * Name of the last dataset opened; col and rows values are attached to it.
	 */
	private String strCurrentDataset;
	private String strCWalletNum;
	private String strCardType;
	private String strWalletVerified;
	private int nWalletNum;

	private String strWalletName;
	private String strUacType;
	private String strFrameworkUrl;
	private String strFrameworkGuid;

	private String strDateOfExchangeRates;

	/**
	 * Row being filled between a rows start and end tag; data values are appended in document
	 * order.
	 */
	private DatasetRow oRow;

	/**
	 * Bytes examined for a byte order mark and an encoding declaration; it is also the mark limit,
	 * so reset still works after reading this many.
	 */
	private static final int BUFF_MAX_SIZE = 128;

	private String strMailReg;
	private String strPhoneReg;
	private String strOrderId;
	private String strIssuingFeeAmount;
	private String strDeliveryFeeAmount;
	private String strDeliveryDays;
	private String strPendingOrder;

	private IPGDataModel mDataIpg;
	private GiftCardDataModel oGiftCardDataModel;
	private Map<String, Dataset> datasets;
	private PendingOrderDataModel mPendingOrder;

	private IPCDataModel mDataIpc;

	// Detects the stream encoding from its byte order mark or XML declaration
	// and leaves the stream positioned after any byte order mark.
	public static String detectEncoding(InputStream input) throws Exception,
			IOException {
		String result = null;
		int skip = 0;
		boolean lookForEncodingDecl = false;

		byte[] buf = new byte[BUFF_MAX_SIZE];
		// The mark lets reset rewind to the first byte at the end; its limit covers the at most
		// 128 bytes read below.
		input.mark(BUFF_MAX_SIZE);
		// The first four bytes choose the case; bytes this read does not fill stay zero.
		input.read(buf, 0, 4);

		// skip is the length of a byte order mark to pass over; lookForEncodingDecl is set where
		// the text itself must give the encoding. For a stream starting EF BB BF, result is UTF-8
		// and skip is 3.
		switch (buf[0]) {

		case (byte) 0x00:
			if (buf[1] == (byte) 0x00 && buf[2] == (byte) 0xFE
					&& buf[3] == (byte) 0xFF) {
				result = "UTF_32BE";
				skip = 4;
			} else if (buf[1] == (byte) 0x00 && buf[2] == (byte) 0x00
					&& buf[3] == (byte) 0x3C) {

				result = "UTF_32BE";
				lookForEncodingDecl = true;

			} else if (buf[1] == (byte) 0x3C && buf[2] == (byte) 0x00
					&& buf[3] == (byte) 0x3F) {
				result = "UnicodeBigUnmarked";
				lookForEncodingDecl = true;
			}
			break;

		case (byte) 0xFF:
			if (buf[1] == (byte) 0xFE && buf[2] == (byte) 0x00
					&& buf[3] == (byte) 0x00) {
				skip = 4;
				result = "UTF_32LE";
			} else if (buf[1] == (byte) 0xFE) {
				skip = 2;
				result = "UnicodeLittleUnmarked";
			}
			break;

		case (byte) 0xFE:
			if (buf[1] == (byte) 0xFF) {
				result = "UnicodeBigUnmarked";
				skip = 2;
			}
			break;

		case (byte) 0x3C:
			lookForEncodingDecl = true;
			if (buf[1] == (byte) 0x00 && buf[2] == (byte) 0x00
					&& buf[3] == (byte) 0x00) {
				result = "UTF_32LE";
			} else if (buf[1] == (byte) 0x00 && buf[2] == (byte) 0x3F
					&& buf[3] == (byte) 0x00) {
				result = "UnicodeLittleUnmarked";
			} else if (buf[1] == (byte) 0x3F && buf[2] == (byte) 0x78
					&& buf[3] == (byte) 0x6D) {
				result = "ASCII";
			}
			break;

		case (byte) 0xEF:
			if (buf[1] == (byte) 0xBB && buf[2] == (byte) 0xBF) {
				result = "UTF-8";
				skip = 3;
			}
			break;

		case (byte) 0x4C:
			if (buf[1] == (byte) 0x6F && buf[2] == (byte) 0xA7
					&& buf[3] == (byte) 0x94) {
				result = "CP037";
			}
			break;
		}

		// No pattern matched, so the platform default charset is used.
		if (result == null) {
			result = System.getProperty("file.encoding");
		}

		if (lookForEncodingDecl) {
			// Up to 124 more bytes after the first four are read to search for the encoding
			// attribute.
			int maxRead = buf.length - 4;
			int read = 0;
			read = input.read(buf, 4, maxRead);

			Charset cs = Charset.forName(result);

			// Every branch that sets lookForEncodingDecl leaves skip at 0, so decoding starts at
			// the first byte with the charset guessed so far.
			String s = new String(buf, skip, read, cs);

			int pos = s.indexOf("encoding");

			// Without an encoding attribute the platform default replaces any width guessed above.
			if (pos == -1) {
				result = System.getProperty("file.encoding");
			} else {
				// Single quotes are tried before double quotes, and the value runs to the next
				// matching quote; encoding="UTF-8" yields UTF-8.
				char delim = '\'';
				int start = s.indexOf(delim, pos);

				if (start == -1) {
					delim = '"';
					start = s.indexOf(delim, pos);
				}

				if (start == -1) {
					throw new Exception("Bad XML encoding declaration");
				}

				int end = s.indexOf(delim, start + 1);

				if (end == -1) {
					throw new Exception("Bad XML encoding declaration");
				}

				s = s.substring(start + 1, end);

				// A declared UTF-16 is narrowed to the byte order guessed from the first bytes, so
				// a big-endian guess gives UTF-16BE.
				if (s.equalsIgnoreCase("UTF-16")) {
					if (result.equalsIgnoreCase("UnicodeBigUnmarked")) {
						result = "UTF-16BE";
					} else if (result.equalsIgnoreCase("UnicodeLittleUnmarked")) {
						result = "UTF-16LE";
					} else {
						result = s;
					}
				} else {
					result = s;
				}
			}
		}

		// Rewinds to the first byte, then reads past the skip bytes so the caller's reader never
		// sees the mark; skip 2 consumes two bytes.
		input.reset();
		for (int i = skip; i > 0; --i) {
			input.read();
		}

		return result;
	}

	/**
	 * Every text field starts empty and both codes start at -1, so a caller can tell that no
	 * command or status was read.
	 */
	public XMLAnswerParser() {
		super();

		oGiftCardDataModel = new GiftCardDataModel();
		mPendingOrder = new PendingOrderDataModel();
		mDataIpg = new IPGDataModel();
		mDataIpc = new IPCDataModel();

		inElement = false;
		strCurrentValue = "";

		nCommand = -1;
		nStatus = -1;
		strSession = "";
		strErrorMessage = "";

		strCurrentDataset = "";
		strCWalletNum = "";

		strCardType = "";
		strWalletVerified = "";
		nWalletNum = 0;

		strWalletName = "";
		strUacType = "";
		strFrameworkUrl = "";
		strFrameworkGuid="";

		strMailReg = "";
		strPhoneReg = "";
		strOrderId = "";
		strIssuingFeeAmount = "";

		strDeliveryFeeAmount = "";
		strDeliveryDays = "";
		strPendingOrder = "";

		datasets = new HashMap<String, Dataset>();

	}

	/**
	 * This object is the content handler, so callers read the results through its getters once
	 * parse returns; the stream is decoded with the platform default charset.
	 */
	public void parse(InputStream response) throws Exception {
		try {
			System.setProperty("org.xml.sax.driver",
					"org.xmlpull.v1.sax2.Driver");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// With namespace awareness the parser fills localName, which every handler below
			// compares against.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(this);

			InputStreamReader inputReader = new InputStreamReader(response);
			BufferedReader bufferedReader = new BufferedReader(inputReader);

			xr.parse(new InputSource(bufferedReader));
		} catch (Exception ex) {
			throw ex;
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		inElement = true;
		strCurrentValue = "";

		// A dataset element's name attribute becomes both its map key and the current dataset.
		if (localName.equalsIgnoreCase("dataset")) {
			String name = attributes.getValue("name");

			addDataset(name);
		}

		// rows starts a new row, which is stored only when the matching end tag arrives.
		if (localName.equalsIgnoreCase("rows"))
			oRow = new DatasetRow();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement == true) {
			// SAX may split one element's text into several chunks, so the chunks are appended.
			strCurrentValue += new String(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		inElement = false;

		// The container tags dataset and columns return here, so no field or model receives a
		// value for them.
		if (localName.equalsIgnoreCase("dataset")
				|| localName.equalsIgnoreCase("columns"))
			return;

		// Surrounding whitespace is removed, so "<status> 0 </status>" yields 0.
		strCurrentValue = strCurrentValue.trim();

		if (localName.equalsIgnoreCase("command")) {
			// Integer.valueOf throws NumberFormatException on non-numeric text, and that exception
			// ends the parse.
			nCommand = Integer.valueOf(strCurrentValue);
		}
		if (localName.equalsIgnoreCase("status")) {
			nStatus = Integer.valueOf(strCurrentValue);
		}
		if (localName.equalsIgnoreCase("session")) {
			strSession = strCurrentValue;
			// Each session element records the current time in GlobalsModel as the last contact
			// with the server.
			GlobalsModel.getInstance().setLastCommunicationWithServer(
					new Date(System.currentTimeMillis()));
		}

		// Every element's text reaches the models, whatever its tag.
		oGiftCardDataModel.setValuesFromXml(localName, strCurrentValue);
		mPendingOrder.setValues(localName, strCurrentValue);

		if (localName.equalsIgnoreCase("col"))
			addColumn(strCurrentValue);
		
		// email and phone are taken from any element with that name, wherever it occurs in the
		// answer.
		if (localName.equalsIgnoreCase("email"))
			strMailReg = strCurrentValue;
		
		if (localName.equalsIgnoreCase("phone"))
			strPhoneReg = strCurrentValue;
		
		if (localName.equalsIgnoreCase("order_id"))
			strOrderId = strCurrentValue;
		
		if (localName.equalsIgnoreCase("issuing_fee_amount"))
			strIssuingFeeAmount = strCurrentValue;
		
		if (localName.equalsIgnoreCase("delivery_fee_amount"))
			strDeliveryFeeAmount = strCurrentValue;
		
		if (localName.equalsIgnoreCase("delivery_days"))
			strDeliveryDays = strCurrentValue;

		if (localName.equalsIgnoreCase("pending_order"))
			strPendingOrder = strCurrentValue;

		mDataIpg.setValues(localName, strCurrentValue);
		mDataIpc.setValues(localName, strCurrentValue);

		// When rows closes, its filled row goes to the dataset named by the latest dataset start
		// tag.
		if (localName.equalsIgnoreCase("rows")) {
			addRow(oRow);
		}

		if (localName.equalsIgnoreCase("data")) {
			// data values go into the row created at the latest rows start tag.
			oRow.addItem(strCurrentValue);
		}

	}

	private void addDataset(String name) {
		strCurrentDataset = name;
		Dataset dataset = new Dataset(name);
		// A repeated dataset name replaces the earlier Dataset in the map.
		datasets.put(name, dataset);
	}

	private void addColumn(String column) {
		Dataset dataset = datasets.get(strCurrentDataset);
		dataset.addColumn(column);
	}

	private void addRow(DatasetRow row) {
		Dataset dataset = datasets.get(strCurrentDataset);
		dataset.addRow(row);
	}

	public int getCommand() {
		return nCommand;
	}

	public int getStatus() {
		return nStatus;
	}

	public String getSession() {
		return strSession;
	}

	public String getErrorMessage() {
		return strErrorMessage;
	}

	public Dataset getDataSet(String strDataSet) {
		// Returns null for a name that no dataset element carried.
		return datasets.get(strDataSet);
	}

	public String getCurrentValue() {
		return strCurrentValue;

	}

	public String getStrCWalletNum() {
		return strCWalletNum;
	}

	public void setStrCWalletNum(String strCWalletNum) {
		this.strCWalletNum = strCWalletNum;
	}

	public String getStrFrameworkGuid() {
		return strFrameworkGuid;
	}

	public void setStrFrameworkGuid(String strFrameworkGuid) {
		this.strFrameworkGuid = strFrameworkGuid;
	}

	public String getCardType() {
		return strCardType;
	}

	public String getWalletVerified() {
		return strWalletVerified;
	}

	public String getFrameworkUrl() {
		return strFrameworkUrl;
	}

	public int getWalletNum() {
		return nWalletNum;
	}

	public String getUacType() {
		return strUacType;
	}

	public String getWalletName() {
		return strWalletName;
	}

	public String getDateOfExchangeRates() {
		return strDateOfExchangeRates;
	}

	public GiftCardDataModel getGiftCardDataModel() {
		return oGiftCardDataModel;
	}

	public PendingOrderDataModel getPendingOrderDataModel() {
		return mPendingOrder;
	}

	public String getStrMailReg() {
		return strMailReg;
	}

	public void setStrMailReg(String strMailReg) {
		this.strMailReg = strMailReg;
	}

	public String getStrPhoneReg() {
		return strPhoneReg;
	}

	public void setStrPhoneReg(String strPhoneReg) {
		this.strPhoneReg = strPhoneReg;
	}

	public String getStrOrderId() {
		return strOrderId;
	}

	public void setStrOrderId(String strOrderId) {
		this.strOrderId = strOrderId;
	}

	public String getStrIssuingFeeAmount() {
		return strIssuingFeeAmount;
	}

	public void setStrIssuingFeeAmount(String strIssuingFeeAmount) {
		this.strIssuingFeeAmount = strIssuingFeeAmount;
	}

	public String getStrDeliveryFeeAmount() {
		return strDeliveryFeeAmount;
	}

	public void setStrDeliveryFeeAmount(String strDeliveryFeeAmount) {
		this.strDeliveryFeeAmount = strDeliveryFeeAmount;
	}

	public String getStrDeliveryDays() {
		return strDeliveryDays;
	}

	public void setStrDeliveryDays(String strDeliveryDays) {
		this.strDeliveryDays = strDeliveryDays;
	}

	public IPGDataModel getmDataIpg() {
		return mDataIpg;
	}

	public IPCDataModel getDataIpc() {
		return mDataIpc;
	}

	public void setmDataIpg(IPGDataModel mDataIpg) {
		this.mDataIpg = mDataIpg;
	}

	public String getStrPendingOrder() {
		return strPendingOrder;
	}

}
