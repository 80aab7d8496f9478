function rgb = hsi2rgb(hsi)
%HSI2RGB Converts an M x N x 3 HSI image, each of H, S and I in [0, 1], to an
%   M x N x 3 double RGB image in [0, 1]. A char argument, such as the command
%   line's text, is first read as numbers.
if ischar(hsi)
  hsi = str2num(hsi);
end
pixels = reshape(hsi, [], 3);   % a row a pixel: H, S, I
H = 2 * pi * pixels(:, 1);
S = pixels(:, 2);
I = pixels(:, 3);

% three sectors of 120 degrees, led by R, G and B in turn
sector = min(floor(3 * pixels(:, 1)), 2);
rgb = zeros(size(pixels));
for k = 0:2
  in = sector == k;
  h = H(in) - k * 2 * pi / 3;
  low = I(in) .* (1 - S(in));
  lead = I(in) .* (1 + S(in) .* cos(h) ./ cos(pi / 3 - h));
  % the leading channel, the one after it and the lowest
  rgb(in, mod(k + (0:2), 3) + 1) = [lead, 3 * I(in) - (lead + low), low];
end
rgb = reshape(max(min(rgb, 1), 0), size(hsi));
