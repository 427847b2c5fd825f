// Stand-in for the AppBrain SDK's AdId: names an ad placement of an ad service that can't be
// reached here.
package com.appbrain;

public enum AdId {
    EXIT
}
