/*
 * Sends POST requests of seven types, 0 through 6, to the relative path "api/" through
 * ApiHttpClient. Each method puts its argument into a new map under the single key "params",
 * forwards the callback unchanged and returns nothing. The result therefore arrives only through
 * the callback.
 */
package com.bravonor.game.adsdk.network;

import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.api.util.ApiHttpClient;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {


    /**
     * A null param is stored as a null value, since HashMap accepts one; what then goes on the
     * wire depends on ApiHttpClient.
     */
    public static  void   postType1(String param, ReqCallBack<String> stringReqCallBack){

       Map<String,String>  map = new HashMap<>();
       map.put("params",param);

        ApiHttpClient.post(1,"api/",map,   stringReqCallBack);

    }


    public static  void   postType6(String param, ReqCallBack<String> stringReqCallBack){
        Map<String,String>  map = new HashMap<>();
        map.put("params",param);

        ApiHttpClient.post(6,"api/",map,   stringReqCallBack);

    }

    /**
     * The methods are not in numeric order, but in each one the number in the name is the type
     * passed to post.
     */
    public static  void   postType0(String param, ReqCallBack<String> stringReqCallBack){
        Map<String,String>  map = new HashMap<>();
        map.put("params",param);

        ApiHttpClient.post(0,"api/",map,   stringReqCallBack);

    }
    public static  void   postType3(String param, ReqCallBack<String> stringReqCallBack){
        Map<String,String>  map = new HashMap<>();
        map.put("params",param);

        ApiHttpClient.post(3,"api/",map,   stringReqCallBack);

    }


    public static  void   postType2(String param, ReqCallBack<String> stringReqCallBack){
        Map<String,String>  map = new HashMap<>();
        map.put("params",param);

        ApiHttpClient.post(2,"api/",map,   stringReqCallBack);

    }
    public static  void   postType4(String param, ReqCallBack<String> stringReqCallBack){
        Map<String,String>  map = new HashMap<>();
        map.put("params",param);

        ApiHttpClient.post(4,"api/",map,   stringReqCallBack);

    }
    public static  void   postType5(String param, ReqCallBack<String> stringReqCallBack){
        Map<String,String>  map = new HashMap<>();
        map.put("params",param);

        ApiHttpClient.post(5,"api/",map,   stringReqCallBack);

    }
}
