/*
 * Holds an app-level message decoded from a JSON string: the constructor fills every field from
 * the object, falling back to the init() defaults when the text is not valid JSON. The two query
 * methods then compare those fields against the running app's version code and id.
 */
package daldenex.poolmonitor.model;

import daldenex.poolmonitor.lib.jsonParse;

import org.json.JSONException;
import org.json.JSONObject;

public class mAppMsg{

    public int ads;
    public int code;
    public String id;
    public String title;
    public String msg;
    public String info;
    public int version;
    public int adscounter;
    public int adstime;

    private void init(){
        ads=0;
        code=0;
        id="";
        title="";
        msg="";
        info="";
        version=0;
        adscounter=20;
        adstime=600;
    }
    public mAppMsg(String sInput){
        try{
            JSONObject obj=new JSONObject(sInput);
            // The ads field is read from the "ads2" key.
            ads=jsonParse.getValue(obj,"ads2",0);
            code=jsonParse.getValue(obj,"code",0);
            id=jsonParse.getValue(obj,"id","");
            title=jsonParse.getValue(obj,"title","");
            msg=jsonParse.getValue(obj,"msg","");
            info=jsonParse.getValue(obj,"info","");
            version=jsonParse.getValue(obj,"version",0);
            adscounter=jsonParse.getValue(obj,"adscounter",20);
            adstime=jsonParse.getValue(obj,"adstime",600);
        }catch(JSONException e){
            init();
            e.printStackTrace();
        }
    }

    /**
     * A code of 0 or 1 never signals an update; otherwise, for example, code 5 against versionCode
     * 3 gives true and against 5 gives false.
     */
    public boolean isNewUpdateExist(int versionCode){
        if(code<=1) return false;
        return (code>versionCode);
    }
    /**
     * Both ids are trimmed before comparing, so " abc" and "abc" count as the same app; a blank id
     * means no app is announced.
     */
    public boolean isNewAppExist(String sAppId){
        if(id.trim().length()==0) return false;
        return (!id.trim().equals(sAppId.trim()));
    }

}
