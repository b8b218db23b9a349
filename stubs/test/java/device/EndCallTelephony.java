// Stand-in for the device's hidden telephony service, which BlockCall reaches by reflection
// through TelephonyManager.getITelephony. Its object implements the project's end-call interface
// com.a.a.a.a and records each call it ends. Use it with @Config(shadows = EndCallTelephony.class).
package device;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class EndCallTelephony extends ShadowTelephonyManager {
    /** How many ringing calls were ended. */
    public static int endedCalls;

    @Implementation
    protected static ITelephony getITelephony() {
        return (ITelephony) Proxy.newProxyInstance(EndCallTelephony.class.getClassLoader(),
                new Class<?>[] {ITelephony.class, com.a.a.a.a.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == com.a.a.a.a.class) {
                            endedCalls++;
                            return true;
                        }
                        // Every ITelephony method throws here, where the real service would carry
                        // it out.
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
