package com.telvavan;

/**
 *  Placeholder class used to trigger data binding code generation for this module.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
