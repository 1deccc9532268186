/*
 * Abstract GsonCallback that adds no members, leaving its methods to subclasses.
 */
package com.torrevan.baselib.https.callback;

public abstract class StringCallback  implements GsonCallback {
}
