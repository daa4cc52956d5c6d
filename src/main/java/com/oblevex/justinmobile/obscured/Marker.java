/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.oblevex.justinmobile.obscured;

public interface Marker { }
