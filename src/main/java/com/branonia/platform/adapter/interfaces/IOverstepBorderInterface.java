/*
 * Common setter through which adapters accept a border-overstep listener.
 */
package com.branonia.platform.adapter.interfaces;

public interface IOverstepBorderInterface {

    void setOverstepBorderListener(OverstepBorderListener listener);

}
