/*
 * Rebuilds a CloudMessage from a parcel in SafeParcel layout, keeping only the Intent stored as
 * field 1.
 */
package cloud.jallevan;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cloudmessaging.CloudMessage;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CloudMessageCreator implements Parcelable.Creator<CloudMessage> {

  @Override
  public final CloudMessage createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Intent intent = null;
    // Walks the field headers up to the end offset given by the object header. Fields with other
    // ids are skipped by their size. If field 1 never appears, the message wraps a null Intent.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(header) != 1) {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
      }
    }
    // Throws if reading stopped anywhere other than the declared end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new CloudMessage(intent);
  }

  @Override
  public final CloudMessage[] newArray(int size) {
    return new CloudMessage[size];
  }
}
