package com.zaltatro.common.moduleplugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a plugin of a module (ModulePluginController of the same moduleName); data is
 * the key the controller gives it out by (getPlugin(data)). Read at run time by the controller.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModulePluginSupport {
    String moduleName();

    String data() default "";
}
