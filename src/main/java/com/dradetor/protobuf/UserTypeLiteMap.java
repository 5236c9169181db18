/*
 * Finds the Common.UserType constant for a number using UserType.valueOf.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class UserTypeLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.UserType.valueOf(number);
  }
}
