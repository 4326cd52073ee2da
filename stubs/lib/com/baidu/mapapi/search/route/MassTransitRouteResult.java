// Stand-in for the Baidu search SDK's MassTransitRouteResult (not served by any registry): the answer of a mass transit route search; nothing plans one here, the code names the type.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
