package com.evvemex.liveness;

/** Liveness types by settings value (2 action, 3 flash, 5 initiative flash, 7 distance flash), plus top speed. */
public enum FaceliveLivenessLiveType {
    FaceliveLivenessLiveTypeNone,
    FaceliveLivenessLiveTypeStill,
    FaceliveLivenessLiveTypeAction,
    FaceliveLivenessLiveTypeFlash,
    FaceliveLivenessLiveType4,
    FaceliveLivenessLiveTypeInitiativeFlash,
    FaceliveLivenessLiveType6,
    FaceliveLivenessLiveTypeDistanceFlash,
    FaceliveLivenessLiveTypeTopSpeed
}
