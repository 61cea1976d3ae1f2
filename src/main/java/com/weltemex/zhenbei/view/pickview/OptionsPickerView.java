/*
 * Generic class over T with no fields or methods.
 */
package com.weltemex.zhenbei.view.pickview;

public class OptionsPickerView<T> {

}
