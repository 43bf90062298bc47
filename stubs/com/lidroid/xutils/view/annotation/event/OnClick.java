// Stand-in for xUtils 2's @OnClick (com.lidroid.xutils), written from the app's callers: ViewUtils makes
// a click on each view with these ids call the method with the view.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
