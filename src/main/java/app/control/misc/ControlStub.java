package app.control.misc;

/**
 * Empty type with no fields or methods.
 */
public class ControlStub {
}
