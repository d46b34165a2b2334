/*
 * Serializable record of one shared document's fields, filled from a JSON string by fromPnJson;
 * any field that method does not read stays at its Java default.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import velrilio.camerascaneapp.documentscanner.EditTool.utils.Info_Utils;

import java.io.Serializable;

public class Info_DocumentDetail implements Serializable{

    public int rec_id;
    public String doc_key;
    public String filename;
    public String filePath;
    public int isExpired;
    public int isExported;
    public int pageCount;
    public String status;
    public String statusColor;

    public String attachDate;
    public String attachTime;

    public String deepLink;
    public String fileId;
    public String shareDocId;
    public String type;
    public String receiverEmail;
    public String isOwner;
    public int docUpdateNow;
    public String senderEmail;
    public String emailMessage;

    public int remainDays;
    public int remainDueDate;
    public long dueDate;


    /**
     * Parses jsondata with Gson into a JsonObject and copies eleven keys onto a new instance;
     * every key read must be present and non-null, since get() returns null for a missing key and
     * the chained getAs call then throws.
     */
    public static Info_DocumentDetail fromPnJson(String jsondata){
        Info_DocumentDetail detail=new Info_DocumentDetail();
        Gson gson=new Gson();
        JsonObject jObj = gson.fromJson(jsondata, JsonObject.class);
        detail.filename=jObj.get("name").getAsString();
        detail.deepLink=jObj.get("sharedUrl").getAsString();
        detail.doc_key=jObj.get("docKey").getAsString();
        detail.status=jObj.get("docStatus").getAsString();
        detail.statusColor=jObj.get("docStatusColorCode").getAsString();
        detail.fileId=jObj.get("fileId").getAsString();
        detail.shareDocId=jObj.get("shareDocumentId").getAsString();
        detail.type=jObj.get("type").getAsString();
        detail.receiverEmail=jObj.get("receiverEmail").getAsString();
        detail.docUpdateNow=jObj.get("docUpdated").getAsInt();
        // statusTime is taken as seconds, because both helpers multiply it by 1000, so 60 becomes
        // 60000 ms before the date and time strings are formatted.
        long time_stamp = jObj.get("statusTime").getAsLong();
        detail.attachDate= Info_Utils.getDateForDbEntry(time_stamp);
        detail.attachTime=Info_Utils.getTimeForDbEntry(time_stamp);
        return detail;
    }

}
