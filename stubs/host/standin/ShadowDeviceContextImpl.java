/*
 * Keeps a device's behaviour for apps that target SDK 19: it lets them start and bind services with
 * an implicit intent, as the plug-in does with the host's USB-permission service.
 */
package standin;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceContextImpl extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
