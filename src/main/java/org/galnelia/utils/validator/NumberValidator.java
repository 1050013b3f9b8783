/*
 * Declares an empty public class with no fields or methods.
 */
package org.galnelia.utils.validator;

public class NumberValidator {

}
