package com.zaltatro.dto.sing.match;

/**
 * Response data of GetCompetitionTimeProtocol (the competition time endpoint). No code of the tree
 * reads a member of it, so it declares none.
 */
public class MatchTimeConfigure {
}
