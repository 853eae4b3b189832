package com.calvotro.myschool.utils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GsonUtil {

    /**
     * convert2Class(将字符串转为相应的Java对象)
     * @param json
     * @param clazz（JAVA数组类型）
     * @return
     */
    public static <T> List<T> convert2Class(String json,Class<T[]> clazz){
        Gson gson = new Gson();
        // clazz must be an array type such as Foo[].class, so the JSON must be an array.
        T[] arr = gson.fromJson(json, clazz);
        // The list is fixed-size and backed by the parsed array, so add or remove throws. An empty
        // or "null" JSON parses to no array and gives an empty list.
        return arr == null ? Collections.<T>emptyList() : Arrays.asList(arr);
    }
}
