/*
 * Builds the parameter maps that NetworkClient sends to the web service and names the script each
 * call targets. Each builder packs its arguments into a JSONObject keyed by PARAMS constants,
 * serializes it and returns a one-entry HashMap under bulk_data. NetworkClient copies that map
 * into RestClient, so it is the only parameter besides Content-Type. NetworkClient appends the
 * METHOD_ constants to ConstantData.WEB_SERVICE_URL to form the request URL.
 */
package com.test.liveindia.request;

import android.util.Log;

import com.test.liveindia.model.ConstantData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder implements PARAMS {

	/**
	 * NetworkClient uses this name as the parameter key for its content type pair.
	 */
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HEADER_CONTENT_TYPE_FORM_ENCODED = "text/xml;charset=utf-8";
	public static final String PARAMS_USERDATA = "userData";
	public static final String PARAMS_SIGNUP_USING = "signUpUsing";
	public static String XML_STRING = "";
    /**
     * Script names appended to the base URL; pass one as ws_method when creating a NetworkClient.
     */
    public static final String METHOD_LOGIN = "login.php";
    public static final String METHOD_REGISTER = "register_user.php";
    public final static String METHOD_NEWSLIST = "get_news_list.php";
    public final static String METHOD_NEWS_ARTICLE_DETAIL = "get_article_detail.php";
    public final static String METHOD_DEVICE_REGISTRATION = "device_reg.php";
    public final static String METHOD_DEVICE_UNREGISTRATION = "delete_device_reg.php";

    public final static String METHOD_GETCOMMENT = "get_comment.php";
    public final static String METHOD_GETSUBCATEGORY = "get_subcat.php";
public final static String METHOD_GETMENU = "get_menu.php";
public final static String METHOD_GETCATEGORY = "get_categories.php";
    public final static String METHOD_IMAGEGALLARY = "image_gallery.php";
    public final static String METHOD_IMAGEGALLARY_DETAILVIEW = "image_gallery_detail_view.php";
    public final static String METHOD_ADDCOMMENT = "add_comment.php";
    public final static String METHOD_COMPANYDETAIL = "get_company_detail.php";

    public static HashMap<String, String> getForgotPasswordRequest(String email) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_EMAIL,email);
        } catch (JSONException e) {
            // A JSONException is only printed, and the map is still returned with whatever keys
            // were added. A null argument leaves its key out of the JSON, because put with a null
            // value removes the mapping.
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The map's single value is JSON text such as {"mail":"..."}.
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }

    /**
     * The login body carries mail and password, and the password is sent inside the JSON text as
     * given.
     */
    public static HashMap<String, String> getLogin(String email,String password) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_EMAIL,email);
            reg_request.put(TAG_PASSWORD,password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call gets a fresh map, so callers may add entries without affecting other requests.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }

    /**
     * Argument order is email, name, password; the body maps them to the keys mail, name and
     * password.
     */
    public static HashMap<String, String> getRegister(String email,String name,String password) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_EMAIL,email);
            reg_request.put(TAG_NAME,name);
            reg_request.put(TAG_PASSWORD,password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }

    /**
     * Values are stored as strings, so page "1", tid "5" and per_page "10" give
     * {"page":"1","tid":"5","per_page":"10"}, with the numbers quoted.
     */
    public static HashMap<String, String> getnewsList( String page,String tid,String per_page) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_PAGE, page);
            reg_request.put(TAG_ID, tid);
            reg_request.put(TAG_PER_PAGE, per_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        // Logs the request JSON at error level on every call.
        Log.e("News data request", reg_request.toString());
        return parameters;
    }

    /**
     * Same single-key shape as getnewsDetailList: only nid is sent.
     */
    public static HashMap<String, String> getGalleryGridPhoto(String nid) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_NID, nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }

    /**
     * Sends page and nid; values go in as given, with no check for empty strings.
     */
    public static HashMap<String, String> getComment( String page,String nid) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_PAGE, page);
            reg_request.put(TAG_NID, nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }
    /**
     * Sends only the type key.
     */
    public static HashMap<String, String> getAboutUs( String type) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }
    /**
     * uid is sent under userId, giving five keys in all: nid, userId, subject, name and
     * comment_body_value.
     */
    public static HashMap<String, String> addComment( String nid,String uid, String subject,String name, String comment_body_value) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_NID, nid);
            reg_request.put(TAG_USERID, uid);
            reg_request.put(TAG_SUBJECT, subject);
            reg_request.put(TAG_NAME, name);
            reg_request.put(TAG_COMMENT_BODY_VALUE, comment_body_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }
    public static HashMap<String, String> getnewsDetailList( String nid) {
        JSONObject reg_request = new JSONObject();
        try {
            reg_request.put(TAG_NID, nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }

    public static HashMap<String, String> getDeviceRegistration(String deviceId) {
        JSONObject reg_request = new JSONObject();
        try {
            // Device type is fixed to "1", and the token is read from
            // ConstantData.GCM_REGISTRATION_ID at call time; if it is still null, the key is left
            // out.
            reg_request.put(PARAMS.TAG_DEVICE_TYPE, "1");
            reg_request.put(PARAMS.TAG_DEVICE_TOKEN, ConstantData.GCM_REGISTRATION_ID);
            reg_request.put(PARAMS.TAG_DEVICEID, deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }

    public static HashMap<String, String> getDeviceUnRegistration() {
        JSONObject reg_request = new JSONObject();
        try {
            // Only the stored token is sent; no device id is part of the unregistration body.
            reg_request.put(PARAMS.TAG_DEVICE_TOKEN, ConstantData.GCM_REGISTRATION_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(PARAMS.TAG_BULK_DATA, reg_request.toString());
        return parameters;
    }
}
