package utils.poputil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 相对于anchorView的竖直方向的位置 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity{
    //偏移使anchorView和contentView居中
    int CENTER=0;
    //contentView在anchorView上方
    int ABOVE=1;
    //contentView在anchorView下方
    int BELOW=2;
    //竖直方向上与anchorView相切
    int ALIGN_TOP=3;
    //竖直方向上与anchorView相切
    int ALIGN_BOTTOM=4;
}
