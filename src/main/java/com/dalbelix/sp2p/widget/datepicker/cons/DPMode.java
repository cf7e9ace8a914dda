package com.dalbelix.sp2p.widget.datepicker.cons;

/**
 * How a date picker selects days; NONE: a tap selects nothing.
 */
public enum DPMode {
    NONE
}
