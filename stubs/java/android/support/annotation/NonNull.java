package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the support library's @NonNull annotation; it carries no behaviour.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
