/*
 * An interface that declares no methods, so implementing it adds only a type.
 */
package com.cc.promote.k;

public interface AdPlacement {
}
