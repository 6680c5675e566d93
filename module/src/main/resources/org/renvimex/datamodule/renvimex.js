// Script library that the download appends to the project's runtime script. This build ships
// no library of its own: the runtime device supplies its functions.
