// Stand-in for com.taobao.accs.base.BaseService (Taobao ACCS push SDK, not available): a plain started service.
package com.taobao.accs.base;

import android.app.Service;

/**
 * Base of the services the push SDK keeps alive; here an ordinary Service.
 */
public abstract class BaseService extends Service {
}
