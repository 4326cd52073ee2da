// Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a point of interest tapped on the map; the code uses it as a type only.
package com.baidu.mapapi.map;

public class MapPoi {
}
