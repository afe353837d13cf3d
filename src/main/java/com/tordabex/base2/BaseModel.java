/*
 * Abstract base with no members that makes subclasses such as ApiResponse Serializable.
 */
package com.tordabex.base2;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
