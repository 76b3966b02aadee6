package com.zaltatro.dto.sing.match;

import java.io.Serializable;

/**
 * Response of the kings' first honor request: the SyvaVel level assigned to the user, shown in the
 * "level obtained" dialog. Parsed by Gson.
 */
public class AssignSyvaVelLevelInfo implements Serializable {
}
