// Stand-in for the Baidu search SDK's TransitRouteResult (not served by any registry): the answer of a transit route search; nothing plans one here, the code names the type.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
