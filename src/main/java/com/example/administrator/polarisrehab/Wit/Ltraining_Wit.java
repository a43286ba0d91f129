package com.example.administrator.polarisrehab.Wit;

import com.example.administrator.polarisrehab.Ltraining_Activity;

/**
 * The forearm, rotation and wrist screen on the external-sensor route.
 */
public class Ltraining_Wit extends Ltraining_Activity {
}
