package com.alvetec.rdcframework.model

/** What the camera instruction preview shows: the plain check, then each step of the instruction highlighted. */
enum class CameraInstructionStates(val id: Int) {
    INSTRUCTION_STATE_BW_NORMAL(0),
    INSTRUCTION_STATE_BW_PREVIEW_1(1),
    INSTRUCTION_STATE_BW_PREVIEW_2(2);

    companion object {
        fun fromId(id: Int): CameraInstructionStates? = entries.firstOrNull { it.id == id }
    }
}
