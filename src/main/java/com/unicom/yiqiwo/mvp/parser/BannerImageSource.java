/*
 * Builds a fixed list of ten banner entries, each a NetIPData whose code field holds one image URL
 * from the hard-coded list.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.unicom.yiqiwo.bean.network.NetIPData;

import java.util.ArrayList;
import java.util.List;

/**
 * banner图片资源
 */
public class BannerImageSource {
    public List<NetIPData> getImageUrls(){
        List<String> lists = new ArrayList<>();
        lists.add("http://images.example/timg%20%281%29.jpg");
        lists.add("http://images.example/timg%20%282%29.jpg");
        lists.add("http://images.example/timg%20%283%29.jpg");
        lists.add("http://images.example/timg%20%285%29.jpg");
        lists.add("http://images.example/3.jpeg");
        lists.add("http://images.example/5.jpg");
        lists.add("http://images.example/1.jpg");
        lists.add("http://images.example/2.jpg");
        lists.add("http://images.example/4.jpg");
        lists.add("http://images.example/timg.jpg");
        List<NetIPData> ips =new ArrayList<NetIPData>();
        // The bound 10 equals the number of URLs added above. Adding URLs without changing it
        // drops the extras, and removing URLs makes get(i) throw IndexOutOfBoundsException.
        for(int i=0;i<10;i++){
            NetIPData netIPData=new NetIPData();
            // The image URL is stored in the code field.
            netIPData.setCode(lists.get(i));
            ips.add(netIPData);
        }
        return ips ;
    }
}
