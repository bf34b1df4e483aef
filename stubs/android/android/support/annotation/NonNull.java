// Stands in for android.support.annotation.NonNull (support-annotations): a marker, nothing checks it.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a parameter, field or return value that is never null.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
