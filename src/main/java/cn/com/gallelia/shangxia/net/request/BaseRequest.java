/*
 * Concrete generic request that adds nothing to AbstractApiRequest; the constructor hands the
 * request description and both listeners straight to it.
 */
package cn.com.gallelia.shangxia.net.request;

import cn.com.gallelia.shangxia.net.AbstractApiRequest;
import cn.com.gallelia.shangxia.net.IRequest;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;

import com.android.volley.Response;

public class BaseRequest<T> extends AbstractApiRequest<T> {

	public BaseRequest(IRequest request, Response.Listener<T> listener, MyResponseErrorListener errorListener) {
		super(request, listener, errorListener);
	}
}
