/*
 * Source-retained IntDef listing the five allowed horizontal gravity codes, so lint can flag any
 * other int passed where this annotation is applied.
 */
package utils.poputil;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({HorizontalGravity.CENTER, HorizontalGravity.LEFT, HorizontalGravity.RIGHT, HorizontalGravity.ALIGN_LEFT, HorizontalGravity.ALIGN_RIGHT})
public @interface HorizontalGravity {
    int CENTER       = 0x00;
    int LEFT         = 0x01;
    int RIGHT        = 0x02;
    int ALIGN_LEFT   = 0x03;
    int ALIGN_RIGHT  = 0x04;

}
