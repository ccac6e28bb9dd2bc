// Stand-in for Jade's WailaPlugin: marks a class the plugin loader instantiates and registers.
package snownee.jade.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Runtime retention, because the stand-in loader finds plugins by reflection on loaded classes.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WailaPlugin {
    // A mod id the plugin depends on; empty means no dependency (the mod's plugin gives none).
    String value() default "";
}
