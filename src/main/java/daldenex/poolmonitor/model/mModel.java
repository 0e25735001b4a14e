/*
 * Wraps a server JSON reply holding status, title, message, ret_type and a data array, plus, when
 * asked for, an embedded app message decoded into mAppMsg. A blank or unparseable input leaves the
 * init() state with status -1 and with data and m_app null, and the accessors that use those two
 * fields check for null first.
 */
package daldenex.poolmonitor.model;

import daldenex.poolmonitor.lib.jsonParse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mModel{

    public int status;
    public String title;
    public String message;
    public String ret_type;
    public JSONArray data;
    public mAppMsg m_app;

    private void init(){
        status=-1;
        title="";
        message="";
        ret_type="";
        data=null;
        m_app=null;
    }
    public mModel(){
        init();
    }
    public mModel(String inJson){
        createObject(inJson,false);
    }
    public mModel(String inJson,boolean bApp){
        createObject(inJson,bApp);
    }

    /**
     * Any JSONException undoes partial parsing by calling init() again, so callers see either a
     * full result or the empty one.
     */
    private void createObject(String sInput,boolean bApp){
        init();
        if(sInput==null) sInput="";
        if(sInput.trim().length()==0) return;
        try{
            JSONObject obj=new JSONObject(sInput);
            status=jsonParse.getValueInt(false,obj,"status");
            title=jsonParse.getValue(false,obj,"title");
            message=jsonParse.getValue(false,obj,"message");
            ret_type=jsonParse.getValue(false,obj,"ret_type");
            data=jsonParse.getArrayValue(false,obj,"data");
            // The "app" value is read as a string and parsed again by mAppMsg, which falls back to
            // its own defaults if that string is not JSON.
            if(bApp){
                String sApp=jsonParse.getValue(false,obj,"app");
                m_app=new mAppMsg(sApp);
            }
        }catch(JSONException e){
            init();
        }
    }

    /**
     * Without an app message both checks answer false instead of failing.
     */
    public boolean isNewAppExist(String sAppID){
        if(m_app==null) return false;
        return m_app.isNewAppExist(sAppID);
    }
    public boolean isNewUpdateExist(int iVer){
        if(m_app==null) return false;
        return m_app.isNewUpdateExist(iVer);
    }

    public void setReturnType(String sInput){
        ret_type=sInput;
    }
    /**
     * Only the four scalar fields are written; data and m_app are left out.
     */
    public String toJson(){
        JSONObject obj=new JSONObject();
        try{
            obj.put("status",status);
            obj.put("title",title);
            obj.put("message",message);
            obj.put("ret_type",ret_type);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return obj.toString();
    }
    /**
     * Returns null when there is no data array or when the entry at iIndex is missing or is not an
     * object, since org.json throws JSONException in those cases.
     */
    public JSONObject getData(int iIndex){
        if(data==null) return null;
        try{
            return data.getJSONObject(iIndex);
        }catch(JSONException e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same as getData, but for an entry that is itself an array.
     */
    public JSONArray getArray(int iIndex){
        if(data==null) return null;
        try{
            return data.getJSONArray(iIndex);
        }catch(JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    public void print(){
        System.out.println("---------- mModel -----------");
        System.out.println(String.format("status : %d",status));
        System.out.println("title : "+title);
        System.out.println("message : "+message);
        System.out.println(String.format("ret_type : %s",ret_type));
    }
}
