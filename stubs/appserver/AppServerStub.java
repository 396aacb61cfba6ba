package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import models.ServiceDeclarations;

/**
 * Stand-in for the gift-card app's server, which can't be had here. It answers, on loopback, the
 * commands the app sends (elleVex/ParamsForRequests) with the XML that elleVex/XMLAnswerParser
 * reads, keeps registrations, orders and photos in memory, and reads the countries and the issued
 * cards from stubs/countries.csv and stubs/cards.csv. An access code "sent by SMS" is printed to
 * the log and kept, so a test can read it through accessCode.
 */
public class AppServerStub {

    private static final String[] REQUIRED_ORDER_FIELDS = {"first_name", "last_name", "country", "city",
            "postal_code", "address", "phone"};

    private final HttpServer mServer;
    private final List<String[]> mCountries = readCsv("stubs/countries.csv");
    private final List<String[]> mCards = readCsv("stubs/cards.csv");
    private final Map<String, String> mAccessCodes = new HashMap<>();
    private final Map<String, Boolean> mActiveAccounts = new HashMap<>();
    private final Map<String, Map<String, String>> mOrders = new HashMap<>();
    private final Map<String, String> mPendingOrders = new HashMap<>();
    private final Map<String, byte[]> mPhotos = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mLastOrderId = 1000;

    public AppServerStub() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/request", this::handleRequest);
        mServer.createContext("/image/", this::handleImage);
        mServer.start();
    }

    /** The address the app posts its requests to. */
    public String address() {
        return base() + "/request";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last access code sent by SMS for a registration, or null. */
    public synchronized String accessCode(String strMail, String strPhone) {
        return mAccessCodes.get(key(strMail, strPhone));
    }

    /** The card photo uploaded for an order, or null. */
    public synchronized byte[] photo(String strOrderId) {
        return mPhotos.get(strOrderId);
    }

    private String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private static String key(String strMail, String strPhone) {
        return strMail.toLowerCase(Locale.ROOT) + "|" + strPhone;
    }

    private static List<String[]> readCsv(String strPath) {
        List<String[]> oRows = new ArrayList<>();
        try {
            for (String strLine : Files.readAllLines(Paths.get(strPath), StandardCharsets.UTF_8)) {
                if (!strLine.isEmpty() && !strLine.startsWith("#")) {
                    oRows.add(strLine.split(";"));
                }
            }
        } catch (IOException oEx) {
            throw new IllegalStateException("Cannot read " + strPath, oEx);
        }
        return oRows;
    }

    private String[] country(String strId) {
        for (String[] oCountry : mCountries) {
            if (oCountry[0].equals(strId)) {
                return oCountry;
            }
        }
        return null;
    }

    // region HTTP ----------------------------------------------------------------------------------

    private void handleImage(HttpExchange oExchange) throws IOException {
        byte[] oPhoto;
        synchronized (this) {
            oPhoto = mPhotos.get(oExchange.getRequestURI().getPath().substring("/image/".length()));
        }
        if (oPhoto == null) {
            oExchange.sendResponseHeaders(404, -1);
        } else {
            oExchange.getResponseHeaders().set("Content-Type", "image/png");
            oExchange.sendResponseHeaders(200, oPhoto.length);
            oExchange.getResponseBody().write(oPhoto);
        }
        oExchange.close();
    }

    private void handleRequest(HttpExchange oExchange) throws IOException {
        byte[] oBody = oExchange.getRequestBody().readAllBytes();
        String strType = oExchange.getRequestHeaders().getFirst("Content-Type");
        String strAnswer;
        synchronized (this) {
            if (strType != null && strType.startsWith("multipart/form-data")) {
                strAnswer = storePhoto(strType.substring(strType.indexOf("boundary=") + 9), oBody);
            } else {
                strAnswer = answer(parseForm(new String(oBody, StandardCharsets.UTF_8)));
            }
        }
        byte[] oOut = strAnswer.getBytes(StandardCharsets.UTF_8);
        oExchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        oExchange.sendResponseHeaders(200, oOut.length);
        OutputStream oStream = oExchange.getResponseBody();
        oStream.write(oOut);
        oStream.close();
    }

    private static Map<String, String> parseForm(String strBody) {
        Map<String, String> oParams = new HashMap<>();
        for (String strPair : strBody.split("&")) {
            int nEq = strPair.indexOf('=');
            if (nEq > 0) {
                oParams.put(URLDecoder.decode(strPair.substring(0, nEq), StandardCharsets.UTF_8),
                        URLDecoder.decode(strPair.substring(nEq + 1), StandardCharsets.UTF_8));
            }
        }
        return oParams;
    }

    // endregion ------------------------------------------------------------------------------------

    private String answer(Map<String, String> oParams) {
        int nCommand;
        try {
            nCommand = Integer.parseInt(oParams.getOrDefault("command", ""));
        } catch (NumberFormatException oEx) {
            return xml(-1, 4);
        }
        switch (nCommand) {
            case ServiceDeclarations.GET_NATIONALITIES: return countries();
            case ServiceDeclarations.MAKE_REGISTRATION: return register(oParams);
            case ServiceDeclarations.RESEND_SMS: return resendCode(oParams);
            case ServiceDeclarations.ACTIVATE_ACCOUNT: return activate(oParams);
            case ServiceDeclarations.MAKE_ORDER: return order(oParams);
            case ServiceDeclarations.GET_DETAILS_FOR_PAYMENT: return paymentDetails(oParams);
            case ServiceDeclarations.GET_PENDING_ORDER: return pendingOrder(oParams);
            case ServiceDeclarations.GET_DELETE_PENDING_ORDER: return cancelPendingOrder(oParams);
            case ServiceDeclarations.CHECK_BALANCE: return balance(oParams);
            default: return xml(nCommand, 4);
        }
    }

    private String countries() {
        StringBuilder oRows = new StringBuilder("<dataset name=\"response" + ServiceDeclarations.GET_NATIONALITIES
                + "\"><columns><col>id</col>"
                + "<col>name</col><col>phone_code</col></columns>");
        for (String[] oCountry : mCountries) {
            oRows.append("<rows>");
            for (String strCell : oCountry) {
                oRows.append("<data>").append(escape(strCell)).append("</data>");
            }
            oRows.append("</rows>");
        }
        return xml(ServiceDeclarations.GET_NATIONALITIES, 0, new LinkedHashMap<String, String>(), oRows.append("</dataset>").toString());
    }

    private String register(Map<String, String> oParams) {
        String strMail = oParams.getOrDefault("email", "");
        String strPhone = oParams.getOrDefault("phone", "");
        Map<String, String> oFields = new LinkedHashMap<>();
        if (!strMail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") || !strPhone.matches("\\+?\\d{6,15}")
                || country(oParams.getOrDefault("country_id", "")) == null) {
            return xml(ServiceDeclarations.MAKE_REGISTRATION, 2);
        }
        sendCode(strMail, strPhone);
        oFields.put("email", strMail);
        oFields.put("phone", strPhone);
        return xml(ServiceDeclarations.MAKE_REGISTRATION, 0, oFields, "");
    }

    private String resendCode(Map<String, String> oParams) {
        String strMail = oParams.getOrDefault("email", "");
        String strPhone = oParams.getOrDefault("phone", "");
        if (!mAccessCodes.containsKey(key(strMail, strPhone))) {
            return xml(ServiceDeclarations.RESEND_SMS, 2);
        }
        sendCode(strMail, strPhone);
        return xml(ServiceDeclarations.RESEND_SMS, 0);
    }

    private void sendCode(String strMail, String strPhone) {
        String strCode = String.format("%06d", mRandom.nextInt(1000000));
        mAccessCodes.put(key(strMail, strPhone), strCode);
        System.out.println("[server stub] SMS to " + strPhone + ": access code " + strCode);
    }

    private String activate(Map<String, String> oParams) {
        String strKey = key(oParams.getOrDefault("email", ""), oParams.getOrDefault("phone", ""));
        String strCode = mAccessCodes.get(strKey);
        if (strCode == null || !strCode.equals(oParams.get("code"))) {
            return xml(ServiceDeclarations.ACTIVATE_ACCOUNT, 2);
        }
        mActiveAccounts.put(strKey, true);
        return xml(ServiceDeclarations.ACTIVATE_ACCOUNT, 0);
    }

    /** The range of card values that CardFrontFragment.validate accepts, or null. */
    private static double[] valueRange(String strCurrency) {
        switch (strCurrency) {
            case "EUR": return new double[]{10, 150};
            case "USD": return new double[]{10, 200};
            case "BGN": return new double[]{10, 300};
            case "RON": return new double[]{40, 600};
            default: return null;
        }
    }

    private String order(Map<String, String> oParams) {
        String strAccount = key(oParams.getOrDefault("person_who_orders_mail", ""),
                oParams.getOrDefault("person_who_orders_phone", ""));
        boolean bValid = mActiveAccounts.containsKey(strAccount);
        for (String strField : REQUIRED_ORDER_FIELDS) {
            bValid &= !oParams.getOrDefault(strField, "").trim().isEmpty();
        }
        String[] oCountry = country(oParams.getOrDefault("country", ""));
        double[] oRange = valueRange(oParams.getOrDefault("currency", ""));
        double dValue = -1;
        try {
            dValue = Double.parseDouble(oParams.getOrDefault("value", ""));
        } catch (NumberFormatException oEx) {
            bValid = false;
        }
        if (!bValid || oCountry == null || oRange == null || dValue < oRange[0] || dValue > oRange[1]) {
            return xml(ServiceDeclarations.MAKE_ORDER, 302);
        }

        String strOrderId = String.valueOf(++mLastOrderId);
        boolean bDomestic = oCountry[1].equals("Bulgaria");
        Map<String, String> oOrder = new LinkedHashMap<>();
        oOrder.put("order_id", strOrderId);
        oOrder.put("image_link", base() + "/image/" + strOrderId);
        // Issuing: 2 plus 3 % of the value; delivery: 3 in Bulgaria in 2 days, 10 elsewhere in 7.
        oOrder.put("issuing_fee_amount", money(2 + dValue * 0.03));
        oOrder.put("delvery_fee_amount", money(bDomestic ? 3 : 10));
        oOrder.put("deivery_type", oParams.getOrDefault("delivery", ""));
        oOrder.put("delivery_days", bDomestic ? "2" : "7");
        oOrder.put("card_amount", money(dValue));
        oOrder.put("emboss_name", oParams.getOrDefault("cardholder_name", ""));
        oOrder.put("emboss_greetings", oParams.getOrDefault("wishes", ""));
        oOrder.put("color", oParams.getOrDefault("emboss_color", ""));
        oOrder.put("currency", oParams.get("currency"));
        oOrder.put("first_name", oParams.get("first_name"));
        oOrder.put("last_name", oParams.get("last_name"));
        oOrder.put("city", oParams.get("city"));
        oOrder.put("country_id", oCountry[0]);
        oOrder.put("country_name", oCountry[1]);
        oOrder.put("country_phone_code", oCountry[2]);
        oOrder.put("post_code", oParams.get("postal_code"));
        oOrder.put("address", oParams.get("address"));
        oOrder.put("phone", oParams.get("phone"));
        oOrder.put("email", oParams.getOrDefault("person_who_orders_mail", ""));
        mOrders.put(strOrderId, oOrder);
        mPendingOrders.put(strAccount, strOrderId);

        Map<String, String> oFields = new LinkedHashMap<>();
        oFields.put("order_id", strOrderId);
        oFields.put("issuing_fee_amount", oOrder.get("issuing_fee_amount"));
        oFields.put("delivery_fee_amount", oOrder.get("delvery_fee_amount"));
        oFields.put("delivery_days", oOrder.get("delivery_days"));
        return xml(ServiceDeclarations.MAKE_ORDER, 0, oFields, "");
    }

    private static String money(double dAmount) {
        return String.format(Locale.ROOT, "%.2f", dAmount);
    }

    /**
     * The body as HttpMultipartRequest writes it: parts order_id, command and os, then the file
     * part "files", ending with the closing boundary; a body without it is refused.
     */
    private String storePhoto(String strBoundary, byte[] oBody) {
        // ISO-8859-1 keeps one char per byte, so the picture's bytes come back unchanged.
        String strBody = new String(oBody, StandardCharsets.ISO_8859_1);
        Map<String, String> oTexts = new HashMap<>();
        byte[] oPicture = null;
        for (String strPart : strBody.split("--" + java.util.regex.Pattern.quote(strBoundary))) {
            int nHeadersEnd = strPart.indexOf("\r\n\r\n");
            int nNameStart = strPart.indexOf("name=\"");
            if (nHeadersEnd < 0 || nNameStart < 0 || nNameStart > nHeadersEnd) {
                continue;
            }
            String strName = strPart.substring(nNameStart + 6, strPart.indexOf('"', nNameStart + 6));
            String strContent = strPart.substring(nHeadersEnd + 4);
            if (strContent.endsWith("\r\n")) {
                strContent = strContent.substring(0, strContent.length() - 2);
            }
            if (strName.equals("files")) {
                oPicture = strContent.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                oTexts.put(strName, strContent);
            }
        }
        String strOrderId = oTexts.getOrDefault("order_id", "");
        if (!String.valueOf(ServiceDeclarations.SEND_PHOTO).equals(oTexts.get("command")) || oPicture == null || !mOrders.containsKey(strOrderId)
                || !strBody.contains("--" + strBoundary + "--")) {
            return xml(ServiceDeclarations.SEND_PHOTO, 4);
        }
        mPhotos.put(strOrderId, oPicture);
        return xml(ServiceDeclarations.SEND_PHOTO, 0);
    }

    private String pendingOrder(Map<String, String> oParams) {
        String strOrderId = mPendingOrders.get(key(oParams.getOrDefault("email", ""), oParams.getOrDefault("phone", "")));
        Map<String, String> oFields = new LinkedHashMap<>();
        oFields.put("pending_order", strOrderId == null ? "no" : "yes");
        if (strOrderId != null) {
            oFields.putAll(mOrders.get(strOrderId));
            oFields.remove("email");
        }
        return xml(ServiceDeclarations.GET_PENDING_ORDER, 0, oFields, "");
    }

    private String cancelPendingOrder(Map<String, String> oParams) {
        String strOrderId = mPendingOrders.remove(key(oParams.getOrDefault("email", ""), oParams.getOrDefault("phone", "")));
        return xml(ServiceDeclarations.GET_DELETE_PENDING_ORDER, strOrderId == null ? 1 : 0);
    }

    private String paymentDetails(Map<String, String> oParams) {
        Map<String, String> oOrder = mOrders.get(oParams.getOrDefault("order_id", ""));
        String strWay = oParams.getOrDefault("payment_way", "");
        Map<String, String> oFields = new LinkedHashMap<>();
        if (oOrder == null || !(strWay.equals("1") || strWay.equals("2"))) {
            return xml(ServiceDeclarations.GET_DETAILS_FOR_PAYMENT, 1);
        }
        String strAmount = money(Double.parseDouble(oOrder.get("card_amount"))
                + Double.parseDouble(oOrder.get("issuing_fee_amount"))
                + Double.parseDouble(oOrder.get("delvery_fee_amount")));
        String strItem = "Gift card " + oOrder.get("card_amount") + " " + oOrder.get("currency");
        if (strWay.equals("1")) {
            oFields.put("IPGmethod", "IPGPurchase");
            oFields.put("KeyIndex", "1");
            oFields.put("BannerIndex", "1");
            oFields.put("IPGVersion", "3.4");
            oFields.put("Language", "EN");
            oFields.put("Originator", "33");
            oFields.put("IPGClient", "giftcard");
            oFields.put("MID", "000000000000001");
            oFields.put("MIDName", "Gift cards");
        } else {
            oFields.put("IPCmethod", "IPCPurchase");
            oFields.put("IPCVersion", "1.4");
            oFields.put("IPCLanguage", "EN");
            oFields.put("WalletNumber", "61938166610");
            oFields.put("SID", "000001");
        }
        oFields.put("Amount", strAmount);
        oFields.put("Currency", oOrder.get("currency"));
        oFields.put("CustomerIP", "127.0.0.1");
        oFields.put("OrderID", oOrder.get("order_id"));
        if (strWay.equals("1")) {
            oFields.put("OrderLink", base() + "/order/" + oOrder.get("order_id"));
            oFields.put("Email", oOrder.get("email"));
            oFields.put("URL_OK", ServiceDeclarations.PRODUCTION_IPG_SUCC_LINK);
        } else {
            oFields.put("CustomerEmail", oOrder.get("email"));
            oFields.put("CustomerPhone", oOrder.get("phone"));
            oFields.put("CustomerFirstNames", oOrder.get("first_name"));
            oFields.put("CustomerFamilyName", oOrder.get("last_name"));
            oFields.put("CustomerCountry", oOrder.get("country_name"));
            oFields.put("CustomerCity", oOrder.get("city"));
            oFields.put("CustomerZIPCode", oOrder.get("post_code"));
            oFields.put("CustomerAddress", oOrder.get("address"));
            oFields.put("URL_OK", ServiceDeclarations.PRODUCTION_IPC_SUCC_LINK);
            oFields.put("enroll_ch", "0");
        }
        oFields.put("URL_Cancel", base() + "/cancel/" + oOrder.get("order_id"));
        oFields.put("URL_Notify", base() + "/notify/" + oOrder.get("order_id"));
        oFields.put("Note", "Order " + oOrder.get("order_id"));
        oFields.put("CartItems", "1");
        oFields.put("Article_1", strItem);
        oFields.put("Quantity_1", "1");
        oFields.put("Price_1", strAmount);
        oFields.put("Currency_1", oOrder.get("currency"));
        oFields.put("Amount_1", strAmount);
        oFields.put("Signature", sign(oFields));
        return xml(ServiceDeclarations.GET_DETAILS_FOR_PAYMENT, 0, oFields, "");
    }

    /** SHA-256 over the field values joined by "-", in Base64. */
    private static String sign(Map<String, String> oFields) {
        try {
            byte[] oDigest = MessageDigest.getInstance("SHA-256")
                    .digest(String.join("-", oFields.values()).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(oDigest);
        } catch (Exception oEx) {
            throw new IllegalStateException(oEx);
        }
    }

    private String balance(Map<String, String> oParams) {
        String strPan = oParams.getOrDefault("pan", "");
        Map<String, String> oFields = new LinkedHashMap<>();
        if (!strPan.matches("\\d{6}")) {
            return xml(ServiceDeclarations.CHECK_BALANCE, 4);
        }
        for (String[] oCard : mCards) {
            if (oCard[0].endsWith(strPan) && oCard[1].equals(oParams.get("gsm"))) {
                oFields.put("CARD_ID", oCard[0]);
                oFields.put("DATE_ACTIVE", oCard[2]);
                oFields.put("DATE_VALID", oCard[3]);
                oFields.put("DATE_GRATIS", oCard[4]);
                oFields.put("CUST_CURRENCY", oCard[5]);
                oFields.put("BALANCE", oCard[6]);
                oFields.put("TAX_SALDO", oCard[7]);
                oFields.put("INITIAL_LOAD", oCard[8]);
                return xml(ServiceDeclarations.CHECK_BALANCE, 0, oFields, "");
            }
        }
        return xml(ServiceDeclarations.CHECK_BALANCE, 1);
    }

    /** An answer with no fields. */
    private static String xml(int nCommand, int nStatus) {
        return xml(nCommand, nStatus, new LinkedHashMap<String, String>(), "");
    }

    private static String xml(int nCommand, int nStatus, Map<String, String> oFields, String strDatasets) {
        StringBuilder oXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><command>")
                .append(nCommand).append("</command><status>").append(nStatus).append("</status>");
        for (Map.Entry<String, String> oField : oFields.entrySet()) {
            oXml.append('<').append(oField.getKey()).append('>').append(escape(oField.getValue()))
                    .append("</").append(oField.getKey()).append('>');
        }
        return oXml.append(strDatasets).append("</response>").toString();
    }

    private static String escape(String strValue) {
        return strValue == null ? "" : strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
