/*
 * Holds the string keys used inside the JSON request bodies and as the request parameter name.
 * RequestBuilder implements this interface, so it reads these constants unqualified. Each value is
 * sent to the server exactly as written, case included, so changing one changes the key the server
 * receives.
 */
package com.test.liveindia.request;

public interface PARAMS {

    /**
     * Key for the "tid" value; getnewsList puts its tid argument here.
     */
    public static final String TAG_ID = "tid";
    public static final String TAG_NID = "nid";
    /**
     * getnewsList sends the page size under TAG_PER_PAGE, which is a different key from
     * TAG_RECORDPERPAGE.
     */
    public static final String TAG_PAGE = "page";
    public static final String TAG_RECORDPERPAGE = "recordperpage";
    public static final String TAG_PER_PAGE = "per_page";


    public static final String TAG_CLIENT_ID = "client_id";
    public static final String TAG_HAIRSTYLIST_ID = "hairstylist_id";
    public static final String TAG_REFERRALCODE = "referralCode";
    public static final String TAG_CARDTYPE = "cardType";
    public static final String TAG_STRIPCUSTOMERKEY = "stripCustomerkey";
    public static final String TAG_BUSINESSNAME = "businessName";
    public static final String TAG_SOCIALNETWORKID = "socialNetworkId";
    public static final String TAG_SIGNUPUSING = "signUpUsing";
    public static final String TAG_CLIENTTYPE = "clientType";
    public static final String TAG_FEATURED_ID = "featured_id";


    public static final String TAG_IMAGE = "image";
    public static final String TAG_FEATUREDIMAGE = "featuredImage";

    public static final String TAG_ZIPCODE = "zipCode";
    public static final String TAG_COMMENT = "comment";


    public static final String TAG_OLDIMAGENAME = "oldImageName";


    /**
     * getAboutUs sends its only value under this key.
     */
    public static final String TAG_TYPE = "type";

    public static final String TAG_MESSAGE = "message";
    /**
     * addComment sends the comment text under this key and the subject under TAG_SUBJECT.
     */
    public static final String TAG_COMMENT_BODY_VALUE = "comment_body_value";
    public static final String TAG_VIDEOCALLINGCARDLINK = "videoCallingCardLink";
    public static final String TAG_BUSINESSADDRESS = "businessAddress";
    public static final String TAG_HAIRTYPE = "hairType";
    public static final String TAG_HAIRTEXTURE = "hairTexture";

    public static final String TAG_HAIRLENGTH = "hairLength";

    public static final String TAG_SKINTYPE = "skinType";
    /**
     * Mixed-case value; keys are matched exactly as written.
     */
    public static final String TAG_ABOUTYOURSELF = "AboutYourSelf";
    /**
     * The three device keys below make up the getDeviceRegistration body; device unregistration
     * sends only the token.
     */
    public static final String TAG_DEVICE_TOKEN = "devicetoken";
    public static final String TAG_DEVICE_TYPE = "devicetype";
    public static final String TAG_DEVICEID = "deviceid";

    /**
     * addComment stores its uid argument under this key.
     */
    public static final String TAG_USERID = "userId";

    public static final String TAG_FORTYPE = "forType";
    public static final String TAG_FORID = "forid";

    public static final String TAG_TIME = "time";

    /**
     * TAG_PHONONO and TAG_PHONENO are distinct keys that differ by one letter, and the server sees
     * whichever one a request uses.
     */
    public static final String TAG_PHONONO = "phonoNo";

    public static final String TAG_PHONENO = "phoneNo";
    public static final String TAG_CREDITCARDID = "creditCardId";

    public static final String TAG_CREDITACARDNO = "creditaCardNo";
    public static final String TAG_EXPIRYMONTH = "expiryMonth";
    public static final String TAG_EXPIRYYEAR = "expiryYear";
    public static final String TAG_TAXID = "taxId";
    public static final String TAG_BANKNAME = "bankName";
    public static final String TAG_ACCOUNTNAME = "accountName";
    public static final String TAG_ACCOUNTNO = "accountNo";
    public static final String TAG_ROUTINGNOE = "routingNo";

    public static final String TAG_FLAG = "flag";

    public static final String TAG_DATE = "date";
    public static final String TAG_PROMOCODE = "promocode";

    public static final String TAG_FIRSTNAME = "firstName";
    public static final String TAG_LASTNAME = "lastName";
    public static final String TAG_CITY = "city";
    public static final String TAG_ADDRESS = "address";
    public static final String TAG_HOMEADDRESS = "homeAddress";

    public static final String TAG_LISTTYPE = "listType";

    public static final String TAG_LATITUDE = "latitude";
    public static final String TAG_LONGITUDE = "longitude";

    public static final String TAG_NAME = "name";
    /**
     * The email key's value is "mail", so login, registration and forgot-password bodies carry the
     * address under "mail".
     */
    public static final String TAG_EMAIL = "mail";
    public static final String TAG_PASSWORD = "password";
    /**
     * TAG_CONFIRMPASSWORD and TAG_OLDPASSWORD are separate keys from the plain password key that
     * getLogin and getRegister send.
     */
    public static final String TAG_CONFIRMPASSWORD = "confirmPassword";
    public static final String TAG_OLDPASSWORD = "oldPassword";

    public static final String TAG_CREDITCARDNAME = "creditcardName";

    public static final String TAG_ACTION = "action";
    public static final String TAG_PROFILE_IMAGE = "profileImage";
    public static final String TAG_QTY = "qty";
    public static final String TAG_SERVICE_ID = "service_id";
    public static final String TAG_APPOINTMENT_ID = "appointment_id";
    public static final String TAG_GIFTCARD_AMOUNT_ID = "giftcard_amount_id";

    /**
     * TAG_LAT and TAG_LONG are shorter keys, separate from TAG_LATITUDE and TAG_LONGITUDE.
     */
    public static final String TAG_LAT = "lat";
    public static final String TAG_LONG = "long";
    public static final String TAG_RATING = "rating";

    public static final String TAG_RECIPIENT_NAME = "recipient_name";
    public static final String TAG_RECIPIENT_EMAIL = "recipient_email";
    public static final String TAG_GOOGLE_TASK_ID = "google_task_id";
    public static final String TAG_RECURRENCE = "recurrence";
    public static final String TAG_SUBSCRIPTION_TYPE = "subscription_type";

    public static final String TAG_REDEEM_CREDITS = "redeem_credits";
    public static final String TAG_SUBJECT = "subject";
    /**
     * Name of the single parameter under which every RequestBuilder method places its serialized
     * JSON object, so the server receives one field, for example bulk_data={"nid":"7"}.
     */
    public static final String TAG_BULK_DATA = "bulk_data";
    public static final String TAG_DELETE = "delete";


}
