package com.solnolix.util;

/**
 * Has no members. It exists only as an empty final type.
 */
public final class Placeholder {
}
