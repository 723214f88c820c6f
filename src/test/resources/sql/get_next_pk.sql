select next_pk(:1, :2, :3)
