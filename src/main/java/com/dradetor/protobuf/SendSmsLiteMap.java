/*
 * Maps enum numbers to Common.SendSms constants through SendSms.valueOf(int).
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class SendSmsLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.SendSms.valueOf(number);
  }
}
