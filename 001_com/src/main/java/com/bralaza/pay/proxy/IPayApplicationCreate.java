/*
 * Optional proxy capability that is run when the Application is created.
 */
package com.bralaza.pay.proxy;

import android.app.Application;

public interface IPayApplicationCreate {

	public void onCreate(Application application);
}
