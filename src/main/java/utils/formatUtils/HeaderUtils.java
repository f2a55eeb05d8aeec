/*
 * Builds authorization header values for HTTP requests from credentials and a token stored in
 * SharedPreferences. addHeader produces a Basic credential from the stored user name and the MD5
 * of the stored password. The three signing methods each collect UserID, a random six-character
 * nonce and a seconds timestamp, plus any request parameters, and sort them by key. They join
 * these as key=value& pairs, append the token, and take the MD5 of the result as the signature.
 * Each returns the Base64 of an ExitLoginDao JSON carrying UserID, timestamp, nonce and signature,
 * and draws a new nonce and timestamp on every call.
 */
package utils.formatUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

//生成Header
public class HeaderUtils {
    /**
     * Assigned on each addHeader call; the signing methods take their SharedPreferences as a
     * parameter instead.
     */
    static SharedPreferences sp;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String addHeader(Context context){
        sp = context.getSharedPreferences("bralevik",
                Context.MODE_PRIVATE);
        String userName=sp.getString("UserName","");
        String authStr=userName + ":" + Md5Utils.md5Encode(sp.getString("Password",""));
        // Base64.DEFAULT ends the output with a line break, which trim removes; e.g. user "a"
        // yields "Basic " plus the Base64 of "a:" followed by the MD5 of the password.
        String accessToken = "Basic " + new String(Base64.encode(authStr.getBytes(), Base64.DEFAULT)).trim();
        return accessToken;
    }

//生成Header
    public static String addHeaderSign(String sAuthorization){
        // Base64.DEFAULT wraps lines every 76 characters, so every whitespace run is removed to
        // leave a single-line header value.
        String accessToken = new String(Base64.encode(sAuthorization.getBytes(), Base64.DEFAULT)).replaceAll("\\s*", "");
        return accessToken;
    }

    /**
     * 创建随机数
     * @param numberFlag  是否是纯数字
     * @param length  长度
     */
    public static String createRandom(boolean numberFlag, int length){
        String retStr = "";
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int len = strTable.length();
        boolean bDone = true;
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++){
                // SecureRandom picks an index uniformly within the chosen table.
                int intR = RANDOM.nextInt(len);
                char c = strTable.charAt(intR);
                if ( ('0' <= c) && (c <= '9') ){
                    count++;
                }
                retStr += strTable.charAt(intR);
            }
            // The do-while repeats the whole draw until a candidate holds at least two digits.
            // With numberFlag true every character is a digit, so one pass suffices when length is
            // 2 or more. A length below 2 never meets the condition, so callers pass at least 2.
            if ( count >= 2 ){
                bDone = false;
            }
        } while (bDone);

        return retStr;
    }

    /**
     * 生成签名认证
     * @param  sp 保存在本地获取UserId,用于加密
     */
    public static String getAuthorization(SharedPreferences sp){
        Log.i("555555555555", Utils.getUserID(sp));
        Map<String,String> mapA = new HashMap<String,String>();
        mapA.put("UserID",Utils.getUserID(sp));  //要加密的传入 UserID
        mapA.put("Nonce",createRandom(false, 6));
        // Seconds since the epoch, as a decimal string.
        mapA.put("TimeStamp", "" + System.currentTimeMillis()/1000);

        //把集合转换为集合类型
        List<Map.Entry<String,String>> infoIds = new ArrayList<Map.Entry<String,String>>(mapA.entrySet());
        //对集合进行排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String,String>> () {
            //先将待比较的两个对象转化为Map.Entry对象，然后通过getKey获得键，接着通过compareTo来比较两个键的大小
            @Override
            public int compare(Map.Entry<String,String> o1, Map.Entry<String,String> o2) {
                // Case-sensitive key order puts the three keys as Nonce, TimeStamp, UserID, e.g.
                // "Nonce=ab12cd&TimeStamp=t&UserID=u&" before the token is added.
                return (o1.getKey().toString().compareTo(o2.getKey()));  //升序
            }
        });

        //拼接参数
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> obj : infoIds) {
            if(obj.getKey() == null && obj.getKey() == "")
                continue;
            String key = obj.getKey() ;
            String value =obj.getValue();
            if(value==""||value==null){
            }else {
                sb.append(key+"="+value+"&");
            }
        }

        // With no stored token the signed string keeps its trailing '&'; otherwise it ends with
        // Token=value, so the token is part of the signature but not of the JSON returned.
        if(!TextUtils.isEmpty(sp.getString("Token",""))){
            sb.append("Token="+sp.getString("Token",""));
        }

        String sAuthorization = "" + sb;
        String sSignature = Md5Utils.md5Encode(sAuthorization);
        Map<String,String> mapB = new HashMap<String,String>();
        mapB.put("UserID",Utils.getUserID(sp));  //存放要发送的 UserID
        mapB.put("TimeStamp",mapA.get("TimeStamp"));

        mapB.put("Nonce",mapA.get("Nonce"));
        mapB.put("Signature", sSignature);
        mapB.put("Token",sp.getString("Token",""));
        // The JSON carries the same nonce and timestamp used in the signed string, so the receiver
        // can rebuild it; the final value is the whitespace-free Base64 of that JSON.
        if(!TextUtils.isEmpty(sSignature)){
            ExitLoginDao dao = new ExitLoginDao();
            dao.setUserID(Utils.getUserID(sp));
            dao.setTimeStamp(mapA.get("TimeStamp"));
            dao.setNonce(mapA.get("Nonce"));
            dao.setSignature(sSignature);
            Gson gson = new Gson();
            String josn=gson.toJson(dao);
            String accessToken = addHeaderSign(josn);
            mapB.put("auth",accessToken);
            return accessToken;
        }else {
            return "";
        }
    }

    /**
     * 生成签名认证
     * @param  params 要Get请求的参数 （不要包含userId或者Token）
     * @param  sp 保存在本地获取UserId,用于加密
     */
    public static String getAuthorization(Map<String,String> params,SharedPreferences sp){
        // IdentityHashMap compares keys by reference, so a params key that is a different String
        // object from a fixed key, even with the same text, becomes a separate entry.
        Map<String,String> mapA=new IdentityHashMap<>();
        mapA.put("UserID",Utils.getUserID(sp));  //要加密的传入 UserID
        mapA.put("Nonce",createRandom(false, 6));
        mapA.put("TimeStamp", "" + System.currentTimeMillis()/1000);
        if(params != null && params.size() > 0 ){
            mapA.putAll(params);
        }

        //把集合转换为集合类型
        List<Map.Entry<String,String>> infoIds = new ArrayList<Map.Entry<String,String>>(mapA.entrySet());
        //对集合进行排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String,String>> () {
            //先将待比较的两个对象转化为Map.Entry对象，然后通过getKey获得键，接着通过compareTo来比较两个键的大小
            @Override
            public int compare(Map.Entry<String,String> o1, Map.Entry<String,String> o2) {
                // Keys are compared after lower-casing, so a parameter "page" sorts between
                // "Nonce" and "TimeStamp"; keys equal after lower-casing keep their map iteration
                // order because the sort is stable.
                return (o1.getKey().toString().toLowerCase().compareTo(o2.getKey().toLowerCase()));  //升序
            }
        });

        //拼接参数
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> obj : infoIds) {
            if(obj.getKey() == null && obj.getKey() == "")
                continue;
            String key = obj.getKey() ;
            String value =obj.getValue();
            // Only null values are skipped here, so an empty parameter still appears as "key=&" in
            // the signed string.
            if(value==null){
            }else {
                sb.append(key+"="+value+"&");
            }

        }
        if(!TextUtils.isEmpty(sp.getString("Token",""))){
            sb.append("Token="+sp.getString("Token",""));
        }

        String sAuthorization = "" + sb; //签名
        String sSignature = Md5Utils.md5Encode(sAuthorization);
        Map<String,String> mapB = new HashMap<String,String>();
        mapB.put("UserID",Utils.getUserID(sp));  //存放要发送的 UserID
        mapB.put("TimeStamp",mapA.get("TimeStamp"));

        mapB.put("Nonce",mapA.get("Nonce"));
        mapB.put("Signature", sSignature);
        mapB.put("Token",sp.getString("Token",""));

        if(!TextUtils.isEmpty(sSignature)){
            ExitLoginDao dao = new ExitLoginDao();
            dao.setUserID(Utils.getUserID(sp));
            dao.setTimeStamp(mapA.get("TimeStamp"));
            dao.setNonce(mapA.get("Nonce"));
            dao.setSignature(sSignature);

            Gson gson = new Gson();
            String josn=gson.toJson(dao);
            String accessToken = addHeaderSign(josn);
            mapB.put("auth",accessToken);
            return accessToken;
        }else {
            return "";
        }
    }

    /**
     * 单独为获取验证码加密
     * @param  params 要Get请求的参数 （不要包含userId或者Token）
     * @param  sp 保存在本地获取UserId,用于加密
     */

    public static String getSmsAuthorization(Map<String,String> params,SharedPreferences sp){
        Map<String,String> mapA=new IdentityHashMap<>();
        // The signed string uses a fixed UserID rather than the stored one, and the fixed token
        // below is appended only when a stored token exists.
        mapA.put("UserID","YOUR_SMS_USER_ID");  //要加密的传入 UserID
        mapA.put("Nonce",createRandom(false, 6));
        mapA.put("TimeStamp", "" + System.currentTimeMillis()/1000);
        if(params != null && params.size() > 0 ){
            mapA.putAll(params);
        }

        //把集合转换为集合类型
        List<Map.Entry<String,String>> infoIds = new ArrayList<Map.Entry<String,String>>(mapA.entrySet());
        //对集合进行排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String,String>> () {
            //先将待比较的两个对象转化为Map.Entry对象，然后通过getKey获得键，接着通过compareTo来比较两个键的大小
            @Override
            public int compare(Map.Entry<String,String> o1, Map.Entry<String,String> o2) {
                return (o1.getKey().toString().toLowerCase().compareTo(o2.getKey().toLowerCase()));  //升序
            }
        });

        //拼接参数
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> obj : infoIds) {
            if(obj.getKey() == null && obj.getKey() == "")
                continue;
            String key = obj.getKey() ;
            String value =obj.getValue();
            if(value==null){
            }else {
                sb.append(key+"="+value+"&");
            }

        }
        if(!TextUtils.isEmpty(sp.getString("Token",""))){
            sb.append("Token="+"YOUR_SMS_TOKEN");
        }

        String sAuthorization = "" + sb; //签名
        String sSignature = Md5Utils.md5Encode(sAuthorization);
        Map<String,String> mapB = new HashMap<String,String>();
        mapB.put("UserID","YOUR_SMS_USER_ID");  //存放要发送的 UserID
        mapB.put("TimeStamp",mapA.get("TimeStamp"));

        mapB.put("Nonce",mapA.get("Nonce"));
        mapB.put("Signature", sSignature);
        mapB.put("Token","YOUR_SMS_TOKEN");

        if(!TextUtils.isEmpty(sSignature)){
            ExitLoginDao dao = new ExitLoginDao();
            dao.setUserID(Utils.getUserID(sp));
            dao.setTimeStamp(mapA.get("TimeStamp"));
            dao.setNonce(mapA.get("Nonce"));
            dao.setSignature(sSignature);

            Gson gson = new Gson();
            String josn=gson.toJson(dao);
            String accessToken = addHeaderSign(josn);
            mapB.put("auth",accessToken);
            return accessToken;
        }else {
            return "";
        }
    }
}
