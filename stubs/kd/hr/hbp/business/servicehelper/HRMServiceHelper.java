/*
 * Stand-in of the host platform's service dispatcher: an app registers its services in
 * services/<app>.properties (service name=implementation class); the named method is called
 * with the given arguments.
 */
package kd.hr.hbp.business.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public final class HRMServiceHelper {
    private static final String REGISTRATION = "services/%s.properties";

    private HRMServiceHelper() {
    }

    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] args) {
        Properties services = new Properties();
        try (InputStream in = HRMServiceHelper.class.getClassLoader()
            .getResourceAsStream(String.format(REGISTRATION, appId))) {
            services.load(in);
            Object service = Class.forName(services.getProperty(serviceName)).getDeclaredConstructor().newInstance();
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    return method.invoke(service, args);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No method " + methodName + " in service " + serviceName);
    }
}
