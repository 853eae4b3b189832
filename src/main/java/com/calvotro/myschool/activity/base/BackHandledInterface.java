/*
 * Single callback through which an implementing Activity receives the currently selected
 * BackHandledFragment.
 */
package com.calvotro.myschool.activity.base;

/**
 * 接口，实现该接口的Activity处理Fragment的回退事件
 *
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
