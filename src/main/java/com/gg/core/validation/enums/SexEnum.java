/*
 * Maps each sex value to a fixed integer key: 1, 2 or 3.
 */
package com.gg.core.validation.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum SexEnum {
    MALE(1),
    FEMALE(2),
    UNKNOWN(3);

    private final Integer key;
}
