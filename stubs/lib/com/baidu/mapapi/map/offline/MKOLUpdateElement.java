// Stand-in for the Baidu map SDK's MKOLUpdateElement (not served by any registry): the download state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    /** Percent downloaded. */
    public int ratio;
}
