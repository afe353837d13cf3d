/*
 * An empty Serializable marker type with no fields or methods.
 */
package com.tordabex.bean;

import java.io.Serializable;

public class DrawMessageBean implements Serializable {
}
